// Stand-in for the OPPO log SDK (not served by any registry): a record's stored form, named only as a type.
package com.oplus.log.data.data;

public class RecordData {
}
