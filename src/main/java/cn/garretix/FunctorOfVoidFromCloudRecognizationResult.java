/*
 * Callback receiving a CloudRecognizationResult, with invoke tagged by MethodId for native
 * registration.
 */
package cn.garretix;

@TypeId("CA9FE4B76")
public interface FunctorOfVoidFromCloudRecognizationResult
{
    @MethodId("CE77F5B9F")
    public void invoke(CloudRecognizationResult result);
}
