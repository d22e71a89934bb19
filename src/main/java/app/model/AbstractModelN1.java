/*
 * Empty abstract model; it inherits everything from AbstractModelD3.
 */
package app.model;

public abstract class AbstractModelN1 extends AbstractModelD3 {

}
