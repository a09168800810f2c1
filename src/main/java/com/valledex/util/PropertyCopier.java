/*
 * Copies bean-style properties by reflection. Each public setter on the destination is paired with
 * a get or is getter of the same suffix on the source. The value passes across only when the
 * setter's parameter type equals the getter's return type exactly. The public overload passes one
 * empty exclusion name, so no property is skipped by name, and it discards the success result.
 */
package com.valledex.util;

import java.lang.reflect.Method;

public class PropertyCopier {
    public static void copyProperties(Object dest, Object orig, boolean ignoreNullValue){

        copyProperties(dest,orig,ignoreNullValue,"");
    }


    /**
     * 将源对象的属性复制到目标对象中
     * 如果ignoreNullValue为false，源对象中为null的属性也会覆盖目标对象的属性
     * @param dest      目标对象
     * @param orig      源对象
     * @param ignoreNullValue   是否忽略null值
     * @param properties    需要忽略的属性
     * @return 是否复制成功
     */
    private static boolean copyProperties(Object dest, Object orig, boolean ignoreNullValue,String... properties){
        boolean flag=false;
        StringBuffer temp=new StringBuffer("");
        // Exclusions are joined into one comma-separated string, e.g. "id,name,", for the
        // substring test below.
        if(properties!=null && properties.length>0){
            for(String p:properties) {
                temp.append(p).append(",");
            }
        }
        // A null source or destination counts as success with nothing copied.
        if(orig==null||dest==null) {
            return true;// Nothing to do
        }
        java.lang.Class origObjClass=orig.getClass();
        Method[] methods;
        Method getter;
        methods= dest.getClass().getMethods();
        for(Method m:methods){
            String name= m.getName();
            if(name.matches("^set\\w+")){
                //get the original var's name
                String pname=name.replaceAll("^set","");
                // The setter suffix with its first letter lower-cased is the property name
                // checked, e.g. setUserName checks "userName".
                if(temp.toString().contains(pname.substring(0,1).toLowerCase()+pname.substring(1))){
                    continue;
                }
                getter=null;
                //try to get the getter
                try{
                    // A get getter is tried first; only when it is absent is an is getter looked
                    // up, and failure of both leaves getter null.
                    getter=origObjClass.getMethod("get"+pname);
                }catch(NoSuchMethodException ne){
                    try{
                        getter=origObjClass.getMethod("is"+pname);
                    }catch(Exception e){

                    }
                }
                //getter invalid
                if(getter==null){
                    continue;
                }
                //为空不复制，并且为空时跳过本次之后的过程
                try {
                    Object origValue = getter.invoke(orig);
                    if (ignoreNullValue && null == origValue)
                        continue;
                    // The match is exact, so a setter taking int is skipped for a getter returning
                    // Integer.
                    if (m.getParameterTypes()[0] == getter.getReturnType())
                        m.invoke(dest, origValue);
                }catch(Exception e){
                    // The first reflective failure stops copying and returns false, leaving
                    // properties already copied in place.
                    return flag;
                }
            }
        }
        flag=true;
        return flag;
    }
}
