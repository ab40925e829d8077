package app.application;

/**
 * Module marker handed to the component constructors. It carries no bindings; the components
 * accept it and keep nothing from it.
 */
public final class ComponentModule {
}
