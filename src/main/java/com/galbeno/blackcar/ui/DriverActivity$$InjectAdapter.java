/*
 * Supplies the injected fields of DriverActivity through Dagger. attach looks up one binding for
 * each injected field, plus a members-only binding for MainActivity. injectMembers copies each
 * binding's value into the activity and then hands the activity to that parent binding. attach
 * must run before get, injectMembers or getDependencies, because all three read the binding fields
 * it assigns. get builds the activity with its no-argument constructor and then injects it.
 */
package com.galbeno.blackcar.ui;

import com.squareup.otto.Bus;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies and its members' injection sites.
 */
public final class DriverActivity$$InjectAdapter extends Binding<DriverActivity> implements Provider<DriverActivity>, MembersInjector<DriverActivity> {
  private Binding<Bus> eventBus;
  private Binding<BootstrapService> bootstrapService;
  private Binding<CabCallManager> cabCallManager;
  private Binding<CabUserManager> cabUserManager;
  private Binding<MainActivity> supertype;

  public DriverActivity$$InjectAdapter() {
    // The second key is the "members/" form, which names this class for field injection alone. The
    // false flag marks it as not a singleton, so each get call makes a new DriverActivity.
    super("com.galbeno.blackcar.ui.DriverActivity", "members/com.galbeno.blackcar.ui.DriverActivity", false, DriverActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    eventBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", DriverActivity.class);
    bootstrapService = (Binding<BootstrapService>)linker.requestBinding("com.galbeno.blackcar.core.BootstrapService", DriverActivity.class);
    cabCallManager = (Binding<CabCallManager>)linker.requestBinding("com.galbeno.blackcar.core.CabCallManager", DriverActivity.class);
    cabUserManager = (Binding<CabUserManager>)linker.requestBinding("com.galbeno.blackcar.core.CabUserManager", DriverActivity.class);
    // Requested by its members key, so only the injected fields of MainActivity are filled and no
    // separate MainActivity is ever built for this object.
    supertype = (Binding<MainActivity>)linker.requestBinding("members/com.galbeno.blackcar.ui.MainActivity", DriverActivity.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because the constructor
    // used by get takes no arguments.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(cabCallManager);
    injectMembersBindings.add(cabUserManager);
    injectMembersBindings.add(supertype);
  }

  @Override public DriverActivity get() {
    DriverActivity result = new DriverActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DriverActivity object) {
    object.eventBus = eventBus.get();
    object.bootstrapService = bootstrapService.get();
    object.cabCallManager = cabCallManager.get();
    object.cabUserManager = cabUserManager.get();
    // Runs after this class's own four fields are set, so the fields declared on MainActivity are
    // filled last, on the same object.
    supertype.injectMembers(object);
  }

}
