/*
 * Empty abstract model; it inherits everything from AbstractModelD3.
 */
package app.model;

public abstract class AbstractModelI2 extends AbstractModelD3 {

}
