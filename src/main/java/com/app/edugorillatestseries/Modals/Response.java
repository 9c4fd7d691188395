/*
 * Envelope model that keeps data as a raw JsonElement, so each caller decodes it into its own
 * model type.
 */
package com.app.edugorillatestseries.Modals;

import com.google.gson.JsonElement;

/**
 * The backend's envelope: {"result": {"data": ...}}.
 */
public class Response {

    Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        JsonElement data;

        public JsonElement getData() {
            return data;
        }
    }
}
