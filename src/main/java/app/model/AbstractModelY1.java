/*
 * Empty abstract model; it inherits everything from BaseModel.
 */
package app.model;

import app.base.BaseModel;

public abstract class AbstractModelY1 extends BaseModel {

}
