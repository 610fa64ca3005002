/*
 * Shows trip log entries as list rows. Each row uses the triplog_list_item layout and has one text
 * view showing "main address, detail address".
 */
package com.galbeno.blackcar.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.db.TripLog;

import java.util.List;

public class TripLogAdapter extends SingleTypeAdapter<TripLog> {

    /**
     * Create adapter
     */
    public TripLogAdapter( final LayoutInflater inflater, final List<TripLog> members) {
        super(inflater, R.layout.triplog_list_item);
        setItems( members );
    }

    /**
     * Create adapter
     */
    public TripLogAdapter( final LayoutInflater inflater ) {
        this( inflater, null );
    }

    @Override
    public long getItemId( final int position ) {
        // The stable id is the hash of the entry id's string form; for example, id 42 gives
        // "42".hashCode(), which is 52 * 31 + 50 = 1662.
        final String stableId = "" + getItem(position).getId();
        return !TextUtils.isEmpty(stableId) ? stableId.hashCode() : super
                .getItemId(position);
    }

    @Override
    protected int[] getChildViewIds() {
        // Position 0 in this array is the slot that setText(0, ...) fills in update.
        return new int[] {
                R.id.textViewTripLog
        };
    }

    @Override
    protected void update( final int position, final TripLog tripLog ) {
        // For example, "Main St 1" and "Apt 2" show as "Main St 1, Apt 2"; a null part prints as
        // "null".
        setText(0, String.format( "%1$s, %2$s", tripLog.getMainAddress(), tripLog.getDetailAddress() ) );
    }
}
