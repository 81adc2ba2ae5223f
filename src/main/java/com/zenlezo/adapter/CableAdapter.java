/*
 * Shows a question-and-answer list in which at most one answer is open, tracked by clickPosition.
 * Each bind strips paragraph tags from the question, renders both texts as HTML, and shows or
 * hides the answer with a down or right icon according to clickPosition. Tapping the arrow changes
 * that state.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.model.CableModel;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CableAdapter extends RecyclerView.Adapter<CableAdapter.ViewHolder> {

    private Context context;
    private List<CableModel> myList;
    private LayoutInflater inflater;
    /**
     * -1 means no answer is open, because no row position can be -1.
     */
    private int clickPosition = -1;
    private String isClick;

    public CableAdapter(Context context, List<CableModel> myList) {
        this.context = context;
        this.myList = myList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_cable_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RotateAnimation anim = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(5000);
        anim.setInterpolator(new LinearInterpolator()); // for smooth animation


        // Example: "<p>A</p><p>B</p>" becomes "<p>A<br>B</p>" after the first replace and "A<br>B"
        // after both tag removals; runs of three breaks shrink to two. A null question throws
        // here.
        String question = myList.get(position).getQuestion().replace("</p><p>", "<br>").replace("<p>", "")
                .replace("</p>", "").replace("<br><br><br>", "<br><br>");
        holder.tvAnswer.setHtmlFromString(myList.get(position).getAnswer(), true);
        holder.tvQuestion.setHtmlFromString(question, true);


        // Both branches are needed because holders are recycled, and a reused view would otherwise
        // keep another row's open state.
        if (clickPosition == position) {
            holder.tvAnswer.setVisibility(View.VISIBLE);
            holder.ivDown.setImageResource(R.mipmap.down);
        } else {
            holder.tvAnswer.setVisibility(View.GONE);
            holder.ivDown.setImageResource(R.mipmap.right);
        }


        holder.ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows clickPosition. Opening moves clickPosition and rebinds all
                // rows, so the row opened before closes. Closing clears clickPosition.
                if (clickPosition != position) {
                    clickPosition = position;
                    holder.tvAnswer.setVisibility(View.VISIBLE);
                    holder.tvAnswer.requestFocus();

                    // The slide uses the platform's config_mediumAnimTime as its duration.
                    holder.tvAnswer.animate()
                            .translationYBy(120)
                            .translationY(0f)
                            .setDuration(
                                    context.getResources().getInteger(android.R.integer.config_mediumAnimTime));


                    // isSelected on the model mirrors the open state of this row.
                    myList.get(position).isSelected = true;
                    holder.ivDown.setImageResource(R.mipmap.down);
                    // The rebind runs the clickPosition check on every row, which closes the row
                    // that was open before.
                    CableAdapter.this.notifyDataSetChanged();
                } else {
                    clickPosition = -1;
                    holder.tvAnswer.setVisibility(View.GONE);


                    myList.get(position).isSelected = false;
                    holder.ivDown.setImageResource(R.mipmap.right);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDown;
        private HtmlTextView tvQuestion, tvAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAnswer = itemView.findViewById(R.id.tv_answer_cable);
            tvQuestion = itemView.findViewById(R.id.tv_question_cable);
            ivDown = itemView.findViewById(R.id.ivDown);
        }
    }
}
