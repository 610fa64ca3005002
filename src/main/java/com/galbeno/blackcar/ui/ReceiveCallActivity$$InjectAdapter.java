/*
 * A dependency-injection binding that builds ReceiveCallActivity instances and fills their three
 * injected service fields. The linker calls attach first, which looks up a binding for each
 * dependency by its key. getDependencies then reports those bindings, and get or injectMembers
 * read values from them, so attach must run before either.
 */
package com.galbeno.blackcar.ui;

import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects the @Inject members of ReceiveCallActivity.
 */
public final class ReceiveCallActivity$$InjectAdapter extends Binding<ReceiveCallActivity>
		implements Provider<ReceiveCallActivity>, MembersInjector<ReceiveCallActivity> {

	private Binding<BootstrapService> bootstrapService;
	private Binding<CabUserManager> cabUserManager;
	private Binding<CabCallManager> cabCallManager;

	public ReceiveCallActivity$$InjectAdapter() {
		// The first key names the type this binding provides, the second is its members-injection
		// key, and false marks the binding as not a singleton.
		super("com.galbeno.blackcar.ui.ReceiveCallActivity", "members/com.galbeno.blackcar.ui.ReceiveCallActivity", false,
				ReceiveCallActivity.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Each lookup uses the dependency's fully qualified class name as the key, and passes
		// ReceiveCallActivity as the class that asked for it.
		bootstrapService = (Binding<BootstrapService>)
				linker.requestBinding("com.galbeno.blackcar.core.BootstrapService", ReceiveCallActivity.class);
		cabUserManager = (Binding<CabUserManager>)
				linker.requestBinding("com.galbeno.blackcar.core.CabUserManager", ReceiveCallActivity.class);
		cabCallManager = (Binding<CabCallManager>)
				linker.requestBinding("com.galbeno.blackcar.core.CabCallManager", ReceiveCallActivity.class);
	}

	@Override
	public void getDependencies(
			Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Only the members set is filled, because the activity is built with its no-argument
		// constructor and takes nothing through it.
		injectMembersBindings.add(bootstrapService);
		injectMembersBindings.add(cabUserManager);
		injectMembersBindings.add(cabCallManager);
	}

	@Override
	public ReceiveCallActivity get() {
		ReceiveCallActivity result = new ReceiveCallActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ReceiveCallActivity object) {
		// Each field gets whatever its binding returns at this moment, and no supertype binding is
		// used, so only these three fields are set.
		object.bootstrapService = bootstrapService.get();
		object.cabUserManager = cabUserManager.get();
		object.cabCallManager = cabCallManager.get();
	}
}
