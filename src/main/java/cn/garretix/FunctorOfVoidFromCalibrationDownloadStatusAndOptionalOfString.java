/*
 * Callback taking an int status and a string, with invoke tagged by MethodId for native
 * registration.
 */
package cn.garretix;

@TypeId("CAB2CDB8D")
public interface FunctorOfVoidFromCalibrationDownloadStatusAndOptionalOfString
{
    @MethodId("CE77F5B9F")
    public void invoke(int status, String value);
}
