package app.model;

import org.apache.poi.hssf.record.HSSFRecordTypes;

public final class HssfRecordTypeAdapter implements HSSFRecordTypes.a_2 {

}
