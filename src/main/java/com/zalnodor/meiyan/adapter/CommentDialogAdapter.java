/*
 * Renders comments in a list, where a null item at position 0 becomes an input row showing the
 * current user's avatar instead of a comment. Each comment row shows nick, certification mark,
 * avatar and content; a reply (type 2) has a link to the replied-to user placed before its text.
 * Content is clamped to maxLine lines, and an open button, shown only when the text has more lines
 * than that, animates the text's height open or closed while rotating itself 180 degrees. fillData
 * resets the height limits and animations on every bind, because rows are recycled and an expanded
 * one could otherwise keep its size.
 */
package com.zalnodor.meiyan.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.ContentParse;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.model.comment.CommentModel;
import com.zalnodor.meiyan.util.SkipUtil;
import com.zalnodor.meiyan.util.StringUtil;
import com.zalnodor.meiyan.util.glide.GlideUtil;

public class CommentDialogAdapter extends BGARecyclerViewAdapter<CommentModel> {

    private BaseActivity activity;
    /**
     * The collapsed line count, used for the clamp, for deciding whether open is shown and as the
     * collapsed target height.
     */
    private int maxLine = 2;

    public CommentDialogAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_comment_dialog_item);
        this.activity = activity;
    }

    private boolean showLine = true;

    /**
     * Returns this for chaining; only rows bound afterwards pick up the new value.
     */
    public CommentDialogAdapter setShowLine(boolean showLine) {
        this.showLine = showLine;
        return this;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.open);
        helper.setItemChildClickListener(R.id.face);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, final CommentModel commentModel) {
        final TextView tv_content = bgaViewHolderHelper.getTextView(R.id.content);
        // Set before the null check; the input-row branch then hides it again.
        bgaViewHolderHelper.getView(R.id.layout_line).setVisibility(showLine ? View.VISIBLE : View.GONE);
        // A null item at position 0 becomes the input row; a null item anywhere else returns at
        // once and leaves the recycled row as it was.
        if (commentModel == null) {
            if (position == 0) {
                bgaViewHolderHelper.getView(R.id.layout_edit).setVisibility(View.VISIBLE);
                bgaViewHolderHelper.getView(R.id.layout_line).setVisibility(View.GONE);
                bgaViewHolderHelper.getView(R.id.layout_main).setVisibility(View.GONE);
                GlideUtil.getInstance().loadCircleImage(activity, bgaViewHolderHelper.getImageView(R.id.face), F.user().getFace());
            }
            return;
        }
        bgaViewHolderHelper.getView(R.id.layout_edit).setVisibility(View.GONE);
        bgaViewHolderHelper.getView(R.id.layout_main).setVisibility(View.VISIBLE);
        // Undoes an earlier expand on this recycled row: clearing the animations stops any height
        // change still running, and setting min height 0 and max lines to maxLine replaces the
        // fixed height that TextView.setHeight left behind.
        bgaViewHolderHelper.getView(R.id.open).clearAnimation();
        tv_content.clearAnimation();
        tv_content.setMinHeight(0);
        tv_content.setMaxLines(maxLine);
        bgaViewHolderHelper.getImageView(R.id.v).setVisibility(commentModel.isHasCertification() ? View.VISIBLE : View.GONE);
        // Nick and face are only written when non-blank, so a blank value leaves the previous
        // row's text or image in place.
        if (StringUtil.isNotBlank(commentModel.getNick()))
            bgaViewHolderHelper.getTextView(R.id.nick).setText(commentModel.getNick());
        if (StringUtil.isNotBlank(commentModel.getContent())) {
            // type 2 is a reply: prefix the content with a link to the replied-to user
            String s = commentModel.getType() == 2 ? SkipUtil.AtUser(commentModel.getToUserId(), "@" + commentModel.getToNick()) + commentModel.getContent() : commentModel.getContent();
            // Makes the link spans in the content, such as the reply link, respond to taps.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(ContentParse.getSimpleText(StringUtil.contentFilter(s)));
        }
        if (StringUtil.isNotBlank(commentModel.getFace()))
            GlideUtil.getInstance().loadCircleImage(activity, bgaViewHolderHelper.getImageView(R.id.face), commentModel.getFace());
        // Posted so the line count is read after the text has been laid out; before layout
        // getLineCount returns 0 and open would stay hidden.
        tv_content.post(new Runnable() {
            @Override
            public void run() {
                bgaViewHolderHelper.getView(R.id.open).setVisibility(tv_content.getLineCount() > maxLine ? View.VISIBLE : View.GONE);
            }
        });
        // The tag carries the content TextView to MyTurnListener, which reads it back in onClick.
        bgaViewHolderHelper.getView(R.id.open).setTag(tv_content);
        // A new listener per bind, so isExpand starts false for every newly bound row, matching
        // the collapsed state set above.
        bgaViewHolderHelper.getView(R.id.open).setOnClickListener(new MyTurnListener());
    }

    private class MyTurnListener implements View.OnClickListener {

        boolean isExpand;

        @Override
        public void onClick(View v) {
            final TextView mTextView = (TextView) v.getTag();
            isExpand = !isExpand;
            mTextView.clearAnimation();
            // Example: with a line height of 40, 5 lines and a collapsed height of 80, expanding
            // gives a delta of 200 - 80 = 120, and collapsing from 200 gives 80 - 200 = -120,
            // which returns the height to 80.
            final int startHeight = mTextView.getHeight();
            final int heightDelta;
            final int durationMillis = 200;
            if (isExpand) {
                heightDelta = mTextView.getLineHeight() * mTextView.getLineCount() - startHeight;
                // Rotates the button around its own center; setFillAfter keeps it at its end angle
                // after the animation, so it stays flipped while the text is expanded.
                RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(durationMillis);
                rotate.setFillAfter(true);
                v.startAnimation(rotate);
            } else {
                heightDelta = mTextView.getLineHeight() * maxLine - startHeight;
                RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(durationMillis);
                rotate.setFillAfter(true);
                v.startAnimation(rotate);
            }
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // At interpolatedTime 1 the height reaches startHeight + heightDelta.
                    mTextView.setHeight((int) (startHeight + heightDelta * interpolatedTime));
                }
            };
            animation.setDuration(durationMillis);
            // Both animations last durationMillis (200 ms), so the arrow and the height finish
            // together.
            mTextView.startAnimation(animation);
        }
    }

}
