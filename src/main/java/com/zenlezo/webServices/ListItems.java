/*
 * One offer or product entry from the offer API. Image fields come in four sizes, and even
 * priority and the is_ flags arrive as Strings that callers must parse.
 */
package com.zenlezo.webServices;

import java.io.Serializable;

public class ListItems implements Serializable {

    public String type;
    public String id;
    public String service;
    public String name;
    public String image_sm;
    public String image_md;
    public String image_lg;
    public String image_xlg;
    public String description;
    public String t_n_c;
    public String action_type;
    public String action_target;
    public String action_caption;
    public String action_help_text;
    public String priority;
    public String is_featured;
    public String is_partner_specific;
    public String status;
    public String created_at;
    public String updated_at;
}
