/*
 * Holds a response's header and body text and its raw column and row lists, all empty but non-null
 * after construction.
 */
package com.galrero.mhdcx.quote.model;

import java.util.ArrayList;

public final class ResponseData {
    public String header;
    public String body;

    public ArrayList columns;
    public ArrayList rows;

    public ResponseData() {
        header = "";
        body = "";
        columns = new ArrayList();
        rows = new ArrayList();
    }
}
