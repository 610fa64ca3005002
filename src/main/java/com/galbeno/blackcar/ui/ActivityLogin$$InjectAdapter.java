/*
 * Dagger binding that fills ActivityLogin's injected fields. attach must run first: it looks up
 * bindings by key for BootstrapService, CabUserManager and the members-only binding of
 * CustomActionBarActivity. getDependencies reports all three as member-injection dependencies so
 * the linker can resolve them. get builds a new activity and injects it, while injectMembers sets
 * the two fields and then hands the object to the superclass binding.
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
 * A {@code dagger.internal.Binding} implementation that contributes allows
 * injection in an {@link ActivityLogin} object and propagate injection calls to
 * the {@link CustomActionBarActivity} superclass.
 */
public final class ActivityLogin$$InjectAdapter extends Binding<ActivityLogin>
		implements Provider<ActivityLogin>, MembersInjector<ActivityLogin> {
	private Binding<BootstrapService> bootstrapService;
	private Binding<CabUserManager> cabUserManager;
	private Binding<CustomActionBarActivity> supertype;

	public ActivityLogin$$InjectAdapter() {
		// The provide key is the class name, the members key adds the members/ prefix, and false
		// marks the binding as not a singleton.
		super("com.galbeno.blackcar.ui.ActivityLogin", "members/com.galbeno.blackcar.ui.ActivityLogin", false,
				ActivityLogin.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		bootstrapService = (Binding<BootstrapService>) linker.requestBinding("com.galbeno.blackcar.core.BootstrapService",
				ActivityLogin.class);
		cabUserManager = (Binding<CabUserManager>) linker.requestBinding("com.galbeno.blackcar.core.CabUserManager",
				ActivityLogin.class);
		// The members/ key asks only for field injection of the superclass, and the trailing flags
		// relax the requirement that it has injectable members of its own.
		supertype = (Binding<CustomActionBarActivity>) linker.requestBinding(
				"members/com.galbeno.blackcar.ui.CustomActionBarActivity", ActivityLogin.class, false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(bootstrapService);
		injectMembersBindings.add(cabUserManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ActivityLogin get() {
		ActivityLogin result = new ActivityLogin();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ActivityLogin object) {
		object.bootstrapService = bootstrapService.get();
		object.cabUserManager = cabUserManager.get();
		// Superclass fields are injected after this class's own two fields.
		supertype.injectMembers(object);
	}

}
