/*
 * Empty abstract model; it inherits everything from AbstractModelD3.
 */
package app.model;

public abstract class AbstractModelL0 extends AbstractModelD3 {

}
