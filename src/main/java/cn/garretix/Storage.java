package cn.garretix;

@TypeId("CA69C4DEC")
public class Storage
{

}
