/*
 * Holds one comment's text together with the postedBy name string.
 */
package com.zenlezo.model;

public class CommentDialogModel {
    public String comment;
    public String postedBy;
}
