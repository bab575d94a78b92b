/*
 * Mutable search entry holding an id, name and content, all three set together by its only
 * constructor.
 */
package com.pelvevex.model;

public class SearchModel {

    public String mId;
    public String mName;
    public String mContent;

    public SearchModel(String id, String name, String content) {
        this.mId = id;
        this.mName = name;
        this.mContent = content;
    }
}
