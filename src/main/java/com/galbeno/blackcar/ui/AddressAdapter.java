/*
 * List adapter that shows each Address in a list_item_address row, with an icon loaded by Picasso
 * and the address label as text.
 */
package com.galbeno.blackcar.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.squareup.picasso.Picasso;
import com.galbeno.blackcar.BootstrapApplication;
import com.galbeno.blackcar.R;

import java.util.List;

public class AddressAdapter extends SingleTypeAdapter<Address> {

    /**
     * Create address adapter
     * 
     * @param inflater
     * @param items
     */
    public AddressAdapter(final LayoutInflater inflater, final List<Address> items) {
        super(inflater, R.layout.list_item_address);
        setItems(items);
    }

    /**
     * Create address adapter
     * 
     * @param inflater
     */
    public AddressAdapter(final LayoutInflater inflater) {
        this(inflater, null);
    }

    @Override
    public long getItemId(int position) {
        // The id is turned into a string and its hash becomes the row id; for example, id 7 gives
        // "7", whose hashCode is 55.
        final String id = "" + getItem(position).getId();
        return !TextUtils.isEmpty(id) ? id.hashCode() : super.getItemId(position);
    }

    @Override
    protected int[] getChildViewIds() {
        // Index 0 is the icon view and index 1 the label view, matching the indexes that update
        // uses.
        return new int[] { R.id.imageViewAddressIcon, R.id.textViewLabel };
    }

    @Override
    protected void update(int position, Address address) {
        // Picasso loads the icon asynchronously into the row's image view.
        Picasso.with(BootstrapApplication.getInstance()).load(address.getIcon()).into(imageView(0));
        // The %1$s format writes the label as text, and a null label prints as "null".
        setText(1, String.format("%1$s", address.getLabel()));
    }
}
