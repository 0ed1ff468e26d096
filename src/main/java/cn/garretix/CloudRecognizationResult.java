/*
 * Java handle wrapping an existing native pointer, with disposal and cloning inherited from
 * RefBase.
 */
package cn.garretix;

@TypeId("C339A566A")
public class CloudRecognizationResult extends RefBase
{
    public CloudRecognizationResult(long cdata, RefBase __ref)
    {
        super(cdata, __ref);
    }
}
