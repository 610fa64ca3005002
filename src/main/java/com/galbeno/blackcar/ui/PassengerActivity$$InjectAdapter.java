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
 * A binding is a collection of callbacks for a single object's dependencies,
 * and for its injectable fields. In this case we have 4 fields and 0 methods.
 */
public final class PassengerActivity$$InjectAdapter extends Binding<PassengerActivity>
    implements Provider<PassengerActivity>, MembersInjector<PassengerActivity> {
  /**
   * Each field is null until attach runs, and get or injectMembers must not be called before that.
   */
  private Binding<CabCallManager> cabCallManager;
  private Binding<BootstrapService> bootstrapService;
  private Binding<CabUserManager> cabUserManager;
  private Binding<Bus> eventBus;
  /**
   * Injects the fields declared in MainActivity, which this class inherits.
   */
  private Binding<MainActivity> supertype;

  /**
   * The false marks the binding as not singleton. The members key lets Dagger inject an activity
   * that the platform creates.
   */
  public PassengerActivity$$InjectAdapter() {
    super("com.galbeno.blackcar.ui.PassengerActivity",
        "members/com.galbeno.blackcar.ui.PassengerActivity", false, PassengerActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    cabCallManager = (Binding<CabCallManager>) linker.requestBinding(
        "com.galbeno.blackcar.core.CabCallManager", PassengerActivity.class);
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding(
        "com.galbeno.blackcar.core.BootstrapService", PassengerActivity.class);
    cabUserManager = (Binding<CabUserManager>) linker.requestBinding(
        "com.galbeno.blackcar.core.CabUserManager", PassengerActivity.class);
    eventBus = (Binding<Bus>) linker.requestBinding(
        "com.squareup.otto.Bus", PassengerActivity.class);
    // The members-only key with the trailing flags asks for field injection of the superclass, not
    // a provider of it.
    supertype = (Binding<MainActivity>) linker.requestBinding(
        "members/com.galbeno.blackcar.ui.MainActivity", PassengerActivity.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All dependencies are field dependencies, so only injectMembersBindings is filled and
    // getBindings is left empty.
    injectMembersBindings.add(cabCallManager);
    injectMembersBindings.add(bootstrapService);
    injectMembersBindings.add(cabUserManager);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<PassengerActivity>}.
   */
  @Override public PassengerActivity get() {
    PassengerActivity result = new PassengerActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<PassengerActivity>}.
   */
  @Override public void injectMembers(PassengerActivity object) {
    object.cabCallManager = cabCallManager.get();
    object.bootstrapService = bootstrapService.get();
    object.cabUserManager = cabUserManager.get();
    object.eventBus = eventBus.get();
    // The superclass fields are filled after this class's own fields.
    supertype.injectMembers(object);
  }
}
