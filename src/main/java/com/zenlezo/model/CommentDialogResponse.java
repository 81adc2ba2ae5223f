/*
 * Response wrapper with code, message and a list of CommentDialogModel comments.
 */
package com.zenlezo.model;

import java.util.List;

public class CommentDialogResponse {
    public String responseCode;
    public String responseMessage;

    public List<CommentDialogModel> comments;
}
