/*
 * Empty Dagger module whose only role is to pull in the AndroidModule and BootstrapModule
 * bindings.
 */
package com.galbeno.blackcar;

@dagger.Module(
        includes =  {AndroidModule.class, BootstrapModule.class}
)
public class RootModule {
}
