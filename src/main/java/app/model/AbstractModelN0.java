/*
 * Empty abstract model; it inherits everything from AbstractModel.
 */
package app.model;

public abstract class AbstractModelN0 extends AbstractModel {

}
