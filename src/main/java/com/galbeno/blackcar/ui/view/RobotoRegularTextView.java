/*
 * A TextView drawn in Roboto Regular, taken from FontCache by its font path. All three
 * constructors set the face, so every way of building the view gets it.
 */
package com.galbeno.blackcar.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoRegularTextView extends TextView {
    public RobotoRegularTextView( Context context ) {
        super( context );
        setTF( context );
    }

    public RobotoRegularTextView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        setTF( context );
    }

    public RobotoRegularTextView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        setTF( context );
    }

    /**
     * Called during construction after the superclass constructor; an overriding subclass's fields
     * are still unset at that point.
     */
    protected void setTF( Context context ) {
        Typeface tf = FontCache.getTypeFace( context, "fonts/Roboto-Regular.ttf" );
        setTypeface( tf );
    }
}
