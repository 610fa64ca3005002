/*
 * A dependency-injection binding that builds RegisterActivity instances. It injects both the
 * activity's own two service fields and the fields that CustomActionBarActivity declares. attach
 * looks up the two field bindings and the supertype's members binding, and getDependencies reports
 * all three. injectMembers sets the local fields first, then hands the object to the supertype
 * binding. attach must run first, since get and injectMembers read the bindings it stores.
 */
package com.galbeno.blackcar.ui;

import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects the @Inject members of RegisterActivity and its super classes.
 */
public final class RegisterActivity$$InjectAdapter extends Binding<RegisterActivity>
		implements Provider<RegisterActivity>, MembersInjector<RegisterActivity> {

	private Binding<BootstrapService> bootstrapService;
	private Binding<CabUserManager> cabUserManager;

	/**
	 * A members-only binding for the parent class, used to fill the injected fields declared
	 * there.
	 */
	private Binding<CustomActionBarActivity> supertype;

	public RegisterActivity$$InjectAdapter() {
		super("com.galbeno.blackcar.ui.RegisterActivity", "members/com.galbeno.blackcar.ui.RegisterActivity", false,
				RegisterActivity.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		bootstrapService = (Binding<BootstrapService>)
				linker.requestBinding("com.galbeno.blackcar.core.BootstrapService", RegisterActivity.class);
		cabUserManager = (Binding<CabUserManager>)
				linker.requestBinding("com.galbeno.blackcar.core.CabUserManager", RegisterActivity.class);

		// The supertype is requested by its members key, so only its field injection is looked up,
		// not a way to construct it.
		supertype = (Binding<CustomActionBarActivity>)
				linker.requestBinding("members/com.galbeno.blackcar.ui.CustomActionBarActivity",
						RegisterActivity.class, false, true);
	}

	// Also registers the supertype members binding
	@Override
	public void getDependencies(
			Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(bootstrapService);
		injectMembersBindings.add(cabUserManager);

		// Adding the supertype here makes the linker resolve it along with the two field bindings.
		injectMembersBindings.add(supertype);
	}

	@Override
	public RegisterActivity get() {
		RegisterActivity result = new RegisterActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(RegisterActivity object) {
		// The local fields are set before the supertype's fields are injected into the same
		// object.
		object.bootstrapService = bootstrapService.get();
		object.cabUserManager = cabUserManager.get();

		// And inject all supertype members recursively
		supertype.injectMembers(object);
	}
}
