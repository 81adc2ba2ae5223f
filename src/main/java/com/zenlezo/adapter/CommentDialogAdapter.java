/*
 * Binds comment rows for a dialog list, showing each comment's text decoded from HTML and who
 * posted it, with empty text for any missing field.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.model.CommentDialogModel;

import java.util.List;

public class CommentDialogAdapter extends RecyclerView.Adapter<CommentDialogAdapter.ViewHolder>
{
    /**
     * Used as given and read on every bind and count.
     */
    private List<CommentDialogModel> myList;
    Context context;
    LayoutInflater inflater;
    Fragment fragment;

    public CommentDialogAdapter(Context context, List<CommentDialogModel> myList)
    {
        this.myList = myList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = inflater.inflate(R.layout.row_comments, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        CommentDialogModel commentDialogModel = myList.get(i);

        if (commentDialogModel.comment != null)
        {
            // For example "&lt;b&gt;hi&lt;/b&gt;" becomes the plain text "<b>hi</b>" after the
            // first pass and a bold "hi" after the second.
            String s = commentDialogModel.comment;
            // The comment arrives HTML-escaped, so it is decoded twice
            viewHolder.tvComment.setText(Html.fromHtml(Html.fromHtml(s).toString()));
        }
        else
        {
            // Clearing matters because holders are reused; without it, a null comment would show a
            // previous row's text.
            viewHolder.tvComment.setText("");
        }

        if (commentDialogModel.postedBy != null)
        {
            // The "Posted by:- " prefix is added only when a poster is known; otherwise the line
            // is blank.
            viewHolder.tvPostedBy.setText("Posted by:- " + commentDialogModel.postedBy);
        }
        else
        {
            viewHolder.tvPostedBy.setText("");
        }

    }

    @Override
    public int getItemCount()
    {
        return myList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvPostedBy;
        TextView tvComment;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tvPostedBy = itemView.findViewById(R.id.tvPostedBy);
            tvComment = itemView.findViewById(R.id.tvComment);
        }
    }
}
