/*
 * A Button whose text is drawn in the Roboto Condensed Bold face from FontCache. Every constructor
 * applies it, whether the button is built in code or inflated from a layout.
 */
package com.galbeno.blackcar.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class RobotoBoldButton extends Button {

    public RobotoBoldButton( Context context ) {
        super( context );
        setTF( context );
    }

    public RobotoBoldButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
        setTF( context );
    }

    public RobotoBoldButton( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        setTF( context );
    }

    /**
     * Runs from each constructor after the superclass one, so an override sees this subclass's
     * fields still unset.
     */
    protected void setTF( Context context ) {
        Typeface tf = FontCache.getTypeFace( context, "fonts/RobotoCondensed-Bold.ttf" );
        setTypeface( tf );
    }
}
