/*
 * Empty class that carries no fields, constructor parameters or behaviour.
 */
package app.engine.effects

class EffectsState
