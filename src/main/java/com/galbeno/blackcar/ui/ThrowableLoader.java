package com.galbeno.blackcar.ui;

import android.content.Context;

import com.github.kevinsawicki.wishlist.AsyncLoader;
import com.galbeno.blackcar.util.Ln;

/**
 * Abstract {@link AsyncLoader} that provides an {@link Exception} as well as data.
 */
public abstract class ThrowableLoader<D> extends AsyncLoader<D> {

	private final D data;

	private Exception exception;

	/**
	 * Create loader for context and seed data
	 */
	public ThrowableLoader(Context context, D data) {
		super(context);

		this.data = data;
	}
	
	@Override
	public D loadInBackground() {
		// The previous exception is cleared so a successful reload reports none.
		exception = null;
		try {
			// On failure the seed data from the constructor is returned and the exception is kept
			// for getException.
			return loadData();
		} catch (Exception e) {
			Ln.d(e, "Exception loading data");
			exception = e;
			return data;
		}
	}
	
	/**
	 * Get exception that occurred during load
	 * 
	 * @return exception
	 */
	public Exception getException() {
		return exception;
	}
	
	/**
	 * Clear the current exception
	 * 
	 * @return previous exception or null if none
	 */
	public Exception clearException() {
		final Exception throwable = exception;
		exception = null;
		return throwable;
	}
	
	/**
	 * Load data
	 * 
	 * @return data
	 * @throws Exception on load error
	 */
	public abstract D loadData() throws Exception;
}
