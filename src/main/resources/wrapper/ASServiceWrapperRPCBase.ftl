<#assign pkg = packageMap[service.name]!model.name>
<#assign cls = service.name?cap_first>
package ${pkg}
{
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

        public function ${f.name}(... args):*
        {
            return null;
        }
</#list>
    }
}
