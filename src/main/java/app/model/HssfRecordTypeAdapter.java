/*
 * Final class with no members beyond its implicit no-argument constructor.
 */
package app.model;

public final class HssfRecordTypeAdapter {

}
