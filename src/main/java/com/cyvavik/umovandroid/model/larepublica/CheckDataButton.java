/*
 * LinearLayout widget that shows an image followed by a text label, both coloured with the custom
 * theme's components primary color, and that also carries the Item, Section and line View it was
 * configured for. The XML-inflation constructor builds and adds the two children. configureButton
 * then fills the image, text and associated objects in one call, and the getters hand them back to
 * whatever handles the button.
 */
package com.cyvavik.umovandroid.model.larepublica;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.CustomThemeService;

public class CheckDataButton extends LinearLayout {
    private TextView textView;
    private ImageView imageView;
    private Item item;
    private Section section;
    private View line;

    public CheckDataButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        imageView = new ImageView(context);
        // The image is added before the text, so it comes first in the layout order.
        addView(imageView);
        addView(textView);
        // Text colour and image background use the same theme colour; a new CustomThemeService is
        // built for each of the two lookups.
        textView.setTextColor(new CustomThemeService(context).getCustomTheme().getComponentsPrimaryColor());
        imageView.setBackgroundColor(new CustomThemeService(context).getCustomTheme().getComponentsPrimaryColor());

    }

    /**
     * Sets item, image, text, section and line together; resourceIdDrawable must name a drawable
     * resource.
     */
    public void configureButton(Item item, Section section, int resourceIdDrawable, String text, View line) {
        setItem(item);
        setImage(resourceIdDrawable);
        setText(text);
        setSection(section);
        this.line = line;
    }

    public Item getItem() {
        return item;
    }

    public View getLine() {
        return line;
    }

    public Section getSection() {
        return section;
    }

    /**
     * Returns the label text, falling back to an empty string when textView is null.
     */
    public CharSequence getText() {
        if (textView != null)
            return textView.getText();
        else
            return "";
    }

    public void setImage(int resourceIdDrawable) {
        imageView.setImageResource(resourceIdDrawable);
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setLine(View line) {
        this.line = line;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public void setText(String text) {
        if (textView != null)
            textView.setText(text);
    }
}
