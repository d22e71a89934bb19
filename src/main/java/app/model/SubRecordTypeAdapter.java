package app.model;

import org.apache.poi.hssf.record.SubRecord;

public final class SubRecordTypeAdapter implements SubRecord.SubRecordTypes.a_2 {


}
