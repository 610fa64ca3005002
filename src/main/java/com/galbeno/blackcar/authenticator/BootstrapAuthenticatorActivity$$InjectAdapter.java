/*
 * Dagger binding that creates BootstrapAuthenticatorActivity instances and fills their @Inject
 * fields. attach resolves each dependency by key through the Linker, and getDependencies reports
 * them so the graph can be validated. injectMembers reads each binding, then delegates to the
 * superclass's members binding so that inherited injections also run. attach must happen before
 * any get or injectMembers call, since the binding fields are null until then.
 */
package com.galbeno.blackcar.authenticator;

import com.squareup.otto.Bus;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BootstrapAuthenticatorActivity$$InjectAdapter extends Binding<BootstrapAuthenticatorActivity> implements Provider<BootstrapAuthenticatorActivity>, MembersInjector<BootstrapAuthenticatorActivity> {
  private Binding<BootstrapService> bootstrapService;
  private Binding<Bus> bus;
  private Binding<CabUserManager> cabUserManager;
  private Binding<ActionBarAccountAuthenticatorActivity> supertype;

  public BootstrapAuthenticatorActivity$$InjectAdapter() {
    // The first key serves provision and the members/ key serves field injection of existing
    // objects; false marks the binding as not a singleton.
    super("com.galbeno.blackcar.authenticator.BootstrapAuthenticatorActivity", "members/com.galbeno.blackcar.authenticator.BootstrapAuthenticatorActivity", false, BootstrapAuthenticatorActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("com.galbeno.blackcar.core.BootstrapService", BootstrapAuthenticatorActivity.class);
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BootstrapAuthenticatorActivity.class);
    cabUserManager = (Binding<CabUserManager>) linker.requestBinding("com.galbeno.blackcar.core.CabUserManager", BootstrapAuthenticatorActivity.class);
    // The members/ key asks only for field injection of the parent class, not for construction of
    // it.
    supertype = (Binding<ActionBarAccountAuthenticatorActivity>) linker.requestBinding("members/com.galbeno.blackcar.authenticator.ActionBarAccountAuthenticatorActivity", BootstrapAuthenticatorActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(cabUserManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BootstrapAuthenticatorActivity get() {
    BootstrapAuthenticatorActivity result = new BootstrapAuthenticatorActivity();
    // A fresh activity is built and then injected, so each get returns a new instance.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BootstrapAuthenticatorActivity object) {
    object.bootstrapService = bootstrapService.get();
    object.bus = bus.get();
    object.cabUserManager = cabUserManager.get();
    supertype.injectMembers(object);
  }
}
