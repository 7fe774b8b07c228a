/*
 * Text view that cuts long content to a fixed number of characters and adds a tappable "more"
 * label, then swaps to the full content and a "less" label when the label is tapped. setContent
 * builds both versions once as spannables and shows the one that matches the current expanded
 * flag. toggle and expandText only swap between those two stored spannables. The label texts and
 * the length limit are read only inside setContent, and the color is read at draw time, so the
 * setters should run before setContent.
 */
package com.tordavia.connect;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class SeeMoreTextView extends AppCompatTextView {

    /**
     * Last content passed to setContent; its length against textMaxLength picks between the
     * collapsed path and the plain path.
     */
    private String orignalContent;
    /**
     * Number of characters kept in the collapsed version; content at least this long gets the
     * toggle.
     */
    private Integer textMaxLength = 230;
    /**
     * Kept across calls to setContent, so new content appears in whichever state the view was last
     * in.
     */
    private Boolean isExpanded = false;

    private String collapsedTextWithSeeMoreButton;
    private String expandedTextWithSeeMoreButton;

    private SpannableString collapsedTextSpannable;
    private SpannableString expandedTextSpannable;

    private String seeMore = "Read More";
    private String seeLess = "Read Less";
    /**
     * Holds a color resource id, not a color value: updateDrawState resolves it through
     * getResources().getColor on each draw.
     */
    private Integer seeMoreTextColor = R.color.colorTextLightBlue;

    public SeeMoreTextView(Context context){
        super(context);
    }

    public SeeMoreTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SeeMoreTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * One span instance is attached to both spannables, so a tap on either label flips the state
     * through toggle; each draw removes the underline and applies the label color.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            toggle();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);

            ds.setColor(getResources().getColor(seeMoreTextColor));
        }
    };
    public void setTextMaxLength(Integer length)
    {
        textMaxLength = length;
    }

    public void setSeeMoreTextColor(Integer color)
    {
        seeMoreTextColor = color;
    }

    /**
     * Sets a state instead of flipping it; both branches rely on setContent having built the
     * spannables first.
     */
    public void expandText(Boolean isExpanded)
    {
        if(isExpanded)
        {
            this.isExpanded = true;
            this.setText(expandedTextSpannable);
        }
        else
        {
            this.isExpanded = false;
            this.setText(collapsedTextSpannable);
        }
    }

    public void setSeeMoreText(String seeMoreText, String seeLessText)
    {
        seeMore = seeMoreText;
        seeLess = seeLessText;
    }

    public Boolean isExpanded()
    {
        return isExpanded;
    }

    /**
     * Swaps between the two prebuilt spannables and rebuilds nothing, so label or limit changes
     * made after setContent don't appear here.
     */
    public void toggle()
    {
        if(isExpanded)
        {
            this.isExpanded = false;
            this.setText(collapsedTextSpannable);
        }
        else
        {
            this.isExpanded = true;
            this.setText(expandedTextSpannable);
        }
    }

    public void setContent(String orignalContent)
    {
        // Content must not be null, since its length is read directly below.
        this.orignalContent = orignalContent;
        // LinkMovementMethod passes taps on to the ClickableSpan; without it the label is drawn
        // but does nothing.
        this.setMovementMethod(LinkMovementMethod.getInstance());

        // Uses >=, so content exactly textMaxLength long is still collapsed: the cut keeps all of
        // it and only the label is appended.
        if(this.orignalContent.length() >= textMaxLength)
        {
            //  Example:
            //      +----------------------------+
            //      |Lorem ipsum dolor sit amet, |
            //      |consectetur adipiscing elit.|   [READ LESS]
            //      |<<<<<<<<< 230 >>>>>>>>>     |
            //      +----------------------------+
            //
            //      +----------------------------+
            //      |Lorem ipsum* [READ MORE]    |
            //      |<<<<<<<<< 230 >>>>>>>>>     |
            //      +----------------------------+

            //  Example: Collapsed text
            collapsedTextWithSeeMoreButton = this.orignalContent.substring(0, textMaxLength) + "... " + seeMore;

            //  Example: Expanded text
            expandedTextWithSeeMoreButton = this.orignalContent + " " + seeLess;

            collapsedTextSpannable = new SpannableString(collapsedTextWithSeeMoreButton);
            expandedTextSpannable = new SpannableString(expandedTextWithSeeMoreButton);

            // The span starts at textMaxLength + 4 to skip the kept text and the four characters
            // "... ", so the styles cover only the label. With a limit of 230 and "Read More", a
            // 300-character text gives a 243-character collapsed string with a span from 234 to
            // 243.
            collapsedTextSpannable.setSpan(clickableSpan, textMaxLength + 4, collapsedTextWithSeeMoreButton.length(), 0);
            collapsedTextSpannable.setSpan(new StyleSpan(Typeface.ITALIC), textMaxLength + 4, collapsedTextWithSeeMoreButton.length(), 0);
            collapsedTextSpannable.setSpan(new RelativeSizeSpan(0.9f), textMaxLength + 4, collapsedTextWithSeeMoreButton.length(), 0);
            // The start is the content length + 1 to skip the single space; for 300 characters and
            // "Read Less" the expanded string is 310 long, with a span from 301 to 310.
            expandedTextSpannable.setSpan(clickableSpan, this.orignalContent.length() + 1, expandedTextWithSeeMoreButton.length(), 0);
            expandedTextSpannable.setSpan(new StyleSpan(Typeface.ITALIC), this.orignalContent.length() + 1, expandedTextWithSeeMoreButton.length(), 0);
            expandedTextSpannable.setSpan(new RelativeSizeSpan(0.9f), this.orignalContent.length() + 1, expandedTextWithSeeMoreButton.length(), 0);

            if (isExpanded) {
                this.setText(expandedTextSpannable);
            } else {

                this.setText(collapsedTextSpannable);
            }
        }
        else
        {
            // Short content is rendered as HTML and gets no label or tap handling.
            this.setText(Html.fromHtml(this.orignalContent));
        }
    }
}
