<#assign pkg = packageMap[service.name]!model.name>
<#assign cls = service.name?cap_first>
package ${pkg}
{
    import mx.collections.ArrayCollection;

    /** Generated ${serviceType!"Custom"} service wrapper for ${service.name}. */
    public class _Super_${cls}
    {
<#list (serializerMap!{})?keys?sort as filter>
        protected var ${serializerMap[filter]}:Object; // ${filter}
</#list>
        public function _Super_${cls}()
        {
        }
<#list service.functions as f>

        public function ${f.name}(<#list 0..<f.signature.arity as i>${f.signature.getParameterName(i)}:${typeHelper.format(f.signature.getParameterType(i))}<#sep>, </#sep></#list>):${typeHelper.format(f.signature.returnType)}
        {
<#if f.signature.returnType.expression != "void">            return null;
</#if>        }
</#list>
    }
}
