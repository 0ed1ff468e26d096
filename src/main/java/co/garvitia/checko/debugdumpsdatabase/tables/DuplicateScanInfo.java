package co.garvitia.checko.debugdumpsdatabase.tables;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A tester's scan of a tag already scanned: the same columns as UniqueScanInfo, without the
 * unique index on qr.
 */
@Entity
public class DuplicateScanInfo extends UniqueScanInfo {

    public DuplicateScanInfo(@NonNull String scanId, String lightingCondition,
            String androidVersion, String qr, String phone, String tagSet, String surfaceType,
            String tagType, String sheetId, String printer, String paperType, String background,
            String finalResult, String testerName) {
        super(scanId, lightingCondition, androidVersion, qr, phone, tagSet, surfaceType, tagType,
                sheetId, printer, paperType, background, finalResult, testerName);
    }
}
