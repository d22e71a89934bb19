/*
 * Empty abstract model; it inherits everything from AbstractModelD2.
 */
package app.model;

public abstract class AbstractModelK1 extends AbstractModelD2 {


}
