/*
 * Dagger binding that creates RateActivity instances and fills their one injected field, the
 * BootstrapService. attach resolves that dependency by its key, getDependencies reports it for
 * graph checks, and get builds a new activity and runs injectMembers on it. attach must therefore
 * run before get or injectMembers, whose field would otherwise be null.
 */
package com.galbeno.blackcar.ui;

import com.galbeno.blackcar.core.BootstrapService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RateActivity$$InjectAdapter extends Binding<RateActivity> implements Provider<RateActivity>, MembersInjector<RateActivity> {
  private Binding<BootstrapService> bootstrapService;

  public RateActivity$$InjectAdapter() {
    super("com.galbeno.blackcar.ui.RateActivity", "members/com.galbeno.blackcar.ui.RateActivity", false, RateActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    bootstrapService = (Binding<BootstrapService>) linker.requestBinding("com.galbeno.blackcar.core.BootstrapService", RateActivity.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bootstrapService);
  }

  @Override
  public RateActivity get() {
    RateActivity result = new RateActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RateActivity object) {
    // Each injection takes whatever instance the linked binding supplies.
    object.bootstrapService = bootstrapService.get();
  }

}
