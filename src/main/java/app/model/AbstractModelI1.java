/*
 * Empty abstract model; it inherits everything from AbstractModelG1.
 */
package app.model;

public abstract class AbstractModelI1 extends AbstractModelG1 {


}
