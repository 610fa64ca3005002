/*
 * Adapter that lets Dagger build RootModule: it declares no injection targets and no static
 * injections, lists the two included modules, and creates a new module instance when asked.
 */
package com.galbeno.blackcar;

import dagger.internal.ModuleAdapter;

public final class RootModule$$ModuleAdapter extends ModuleAdapter<RootModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { AndroidModule.class, BootstrapModule.class, };

  public RootModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override protected RootModule newModule() {
    return new RootModule();
  }
}
