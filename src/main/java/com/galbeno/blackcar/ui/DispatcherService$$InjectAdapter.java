/*
 * Creates DispatcherService instances for the Dagger object graph and sets their five injected
 * fields. attach looks up each dependency's binding by key, getDependencies reports them, and
 * injectMembers copies one value from each into the service. Because the binding fields are null
 * until attach runs, get and injectMembers work only after linking. No superclass binding is
 * requested, so only fields declared on DispatcherService itself are injected.
 */
package com.galbeno.blackcar.ui;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DispatcherService$$InjectAdapter extends Binding<DispatcherService>
    implements Provider<DispatcherService>, MembersInjector<DispatcherService>
{
  private Binding<Bus> bus;

  private Binding<Gson> gson;

  private Binding<CabCallManager> cabCallManager;

  private Binding<CabUserManager> cabUserManager;

  private Binding<BootstrapService> bootstrapService;

  public DispatcherService$$InjectAdapter()
  {
    // Keys for providing an instance and for injecting members only; false marks it as not a
    // singleton, so each get creates a new service object.
    super("com.galbeno.blackcar.ui.DispatcherService", "members/com.galbeno.blackcar.ui.DispatcherService",
        false, DispatcherService.class);
  }

  /**
   * Each request names DispatcherService as the requirer, so a missing binding is reported against
   * this class.
   */
  @Override public void attach(Linker linker)
  {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DispatcherService.class);
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DispatcherService.class);
    cabCallManager = (Binding<CabCallManager>) linker.requestBinding("com.galbeno.blackcar.core.CabCallManager",
        DispatcherService.class);
    cabUserManager = (Binding<CabUserManager>) linker.requestBinding("com.galbeno.blackcar.core.CabUserManager",
        DispatcherService.class);
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("com.galbeno.blackcar.core.BootstrapService",
        DispatcherService.class);
  }

  /**
   * All five go into the members set, since the constructor used in get takes no arguments from
   * the graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(cabCallManager);
    injectMembersBindings.add(cabUserManager);
    injectMembersBindings.add(bootstrapService);
  }

  @Override public DispatcherService get()
  {
    DispatcherService result = new DispatcherService();
    injectMembers(result);
    return result;
  }

  /**
   * Each get() call on a binding may or may not return a shared instance, depending on how that
   * binding was declared.
   */
  @Override public void injectMembers(DispatcherService object)
  {
    object.bus = bus.get();
    object.gson = gson.get();
    object.cabCallManager = cabCallManager.get();
    object.cabUserManager = cabUserManager.get();
    object.bootstrapService = bootstrapService.get();
  }
}
