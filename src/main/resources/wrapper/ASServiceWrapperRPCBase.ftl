<#assign pkg = packageMap[service.name]!model.name>
<#assign cls = service.name?cap_first>
<#assign controls = {"RemoteObject": "mx.rpc.remoting.RemoteObject", "WebService": "mx.rpc.soap.WebService", "HTTPMultiService": "mx.rpc.http.HTTPMultiService"}>
<#assign control = typeHelper.addImport(controls[serviceType]!(service.getAnnotationItem("ActionScriptGeneration", "ServiceControl")!"mx.rpc.AbstractService"), false)>
<#assign serviceFilter = service.getAnnotationItem("ActionScriptGeneration", "SerializationFilter")!"">
<#assign body>
    /** Generated ${serviceType} service wrapper for ${service.name}. */
    public class _Super_${cls}
    {
        protected var serviceControl:${control};
<#list serializerMap?keys?sort as filter>
<#assign filterClass = typeHelper.addImport(filter, false)>
        protected var ${serializerMap[filter]}:${filterClass} = new ${filterClass}();
</#list>
<#list managedEntities![] as e>
        protected var ${e.name?uncap_first}DataManager:${typeHelper.addImport("mx.data.DataService", false)} = new DataService("${e.name}");
</#list>

        public function _Super_${cls}()
        {
            serviceControl = new ${control}();
            serviceControl.destination = "${service.name}";
<#list service.functions as f>
<#assign filter = f.getAnnotationItem("ActionScriptGeneration", "SerializationFilter")!serviceFilter>
<#if filter != "">
            Object(serviceControl.getOperation("${f.name}")).serializationFilter = ${serializerMap[filter]};
</#if>
</#list>
        }
<#list service.functions as f>

        public function ${f.name}(<#list 0..<f.signature.arity as i>${f.signature.getParameterName(i)}:${typeHelper.format(f.signature.getParameterType(i))}<#sep>, </#sep></#list>):${typeHelper.addImport("mx.rpc.AsyncToken", false)}
        {
            return serviceControl.getOperation("${f.name}").send(<#list 0..<f.signature.arity as i>${f.signature.getParameterName(i)}<#sep>, </#sep></#list>);
        }
</#list>
<#if managedEntities??>

        public function getDataManager(entityName:String):DataService
        {
<#list managedEntities as e>
            if (entityName == "${e.name}") return ${e.name?uncap_first}DataManager;
</#list>
            return null;
        }

        public function commit():void
        {
<#list managedEntities as e>
            ${e.name?uncap_first}DataManager.commit();
</#list>
        }
</#if>
    }
}
</#assign>
package ${pkg}
{
<#list typeHelper.imports as i><#if i?contains(".") && i?keep_before_last(".") != pkg>
    import ${i};
</#if></#list>

${body}