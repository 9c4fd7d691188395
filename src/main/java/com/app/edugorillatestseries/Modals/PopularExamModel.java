/*
 * Holds one exam entry for display, resolving its image URL against the base URL resource and
 * suffixing the test count with a localized label; the Context is read only in the constructor.
 */
package com.app.edugorillatestseries.Modals;

import android.content.Context;

import com.app.edugorillatestseries.R;

import java.io.Serializable;

public class PopularExamModel implements Serializable {

    String name,url,tests_count,imageurl;

    public  PopularExamModel(String name,String url,String tests_count,String imageurl,Context context)
    {
        this.name=name;
        // A relative path like img/a.png becomes base_url + /img/a.png, while one already
        // containing base_url is kept unchanged.
        if(imageurl.contains(context.getResources().getString(R.string.base_url)))
            this.imageurl =imageurl;
        else  this.imageurl =context.getResources().getString(R.string.base_url)+"/"+imageurl;
        this.tests_count =tests_count+" "+context.getResources().getString(R.string.tests);
        this.url=url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getTests_count() {
        return tests_count;
    }

    public String getImageurl() {
        return imageurl;
    }
}
