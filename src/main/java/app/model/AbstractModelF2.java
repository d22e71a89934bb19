/*
 * Empty abstract model; it inherits everything from AbstractModelD3.
 */
package app.model;

public abstract class AbstractModelF2 extends AbstractModelD3 {

}
