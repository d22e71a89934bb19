/*
 * Empty abstract model; it inherits everything from AbstractModelD3.
 */
package app.model;

public abstract class AbstractModelN3 extends AbstractModelD3 {

}
