/*
 * Declares an empty abstract adapter base that adds no members of its own to AdapterBase.
 */
package app.base;

import core.AdapterBase;

public abstract class PptBaseAdapter extends AdapterBase {
}
