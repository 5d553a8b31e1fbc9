/*
 * Declares the HTTP endpoints the app calls through Retrofit. The shared instance from
 * RetrofitInstancia turns this interface into a working implementation with create, and each
 * relative path is resolved against the base URL read from preferences. Every method returns a
 * Call, which sends nothing until execute (blocking, as HiloRegistro uses it) or enqueue is
 * called. Gson maps the JSON responses onto the ObjWS types. Most server operations are GET
 * requests that carry their data as query parameters, often as one obj value.
 */
package top.selvizo.data.network;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import top.selvizo.data.modelo.ws.ObjWSAplicacion;
import top.selvizo.data.modelo.ws.ObjWSAplicacionEditor;
import top.selvizo.data.modelo.ws.ObjWSPerfil;
import top.selvizo.data.modelo.ws.ObjWSPerfilContenido;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.modelo.ws.ObjWSUsuario;
import top.selvizo.data.modelo.ws.ObjWSUsuarioCuenta;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public interface IAplicacionWS {

    // @Body serializes the argument through the Gson converter into the request body.
    @POST("notice/new")
    Call<ObjWSAplicacion> createNotice(@Body ObjWSAplicacion notice);

    // The fixed Cache-Control header is sent with every call of this method, and the JSON array in
    // the reply maps to a list.
    @GET("notice/list")
    @Headers("Cache-Control: max-age=640000")
    Call<List<ObjWSAplicacion>> NoticeList();

    // {title} is replaced by the path-encoded argument, and both static headers go out on every
    // call.
    @GET("noticelist/{title}")
    @Headers({
            "Accept: application/vnd.github.v3.full+json",
            "User-Agent: Retrofit-Sample-App"
    })
    Call<ObjWSAplicacion> getNotice(@Path("title") String title);

    // Three overloads share this name, and Retrofit treats each one as a separate endpoint; this
    // one adds no query.
    @GET("group/{id}/users")
    Call<List<ObjWSAplicacion>> groupList(@Path("id") int groupId);

    // Each map entry becomes its own query parameter; for example, {"page":"2"} appends ?page=2.
    @GET("group/{id}/noticelist")
    Call<List<ObjWSAplicacion>> groupList(@Path("id") int groupId, @QueryMap Map<String, String> options);

    // The same path as the first overload plus a sort parameter; Retrofit leaves out a query whose
    // value is null.
    @GET("group/{id}/users")
    Call<List<ObjWSAplicacion>> groupList(@Path("id") int groupId, @Query("sort") String sort);

    // The caller's string is sent unchanged as the Authorization header value.
    @GET("notice")
    Call<ObjWSAplicacion> getNoticeUsingHeader(@Header("Authorization") String authorization);

    // The int is written as decimal text, so 12 gives company_no=12.
    @GET("bins/path/")
    Call<ObjWSAplicacion> getNoticeDataData(@Query("company_no") int companyNo);

    // @FormUrlEncoded sends the @Field pairs as an application/x-www-form-urlencoded body rather
    // than in the URL.
    @FormUrlEncoded
    @POST("notice/edit")
    Call<ObjWSAplicacion> updateNotice(@Field("id") String noticeId, @Field("title") String title);

    /**
     * Multipart request
     * */
    @Multipart
    @PUT("notice/photo")
    Call<ObjWSAplicacion> updateNotice(@Part("photo") RequestBody file, @Part("description") RequestBody
            description);

    //Servicio Web Application
    @GET("aplicacion/app_actualizar.php")
    Call<ObjWSAplicacion> getWSAplicacion(@Query("a") String a, @Query("v") String v);
    // This answers with ObjWSAplicacionEditor rather than ObjWSAplicacion, even though it sits
    // with the aplicacion service.
    @GET("perfil/perfil_editor.php")
    Call<ObjWSAplicacionEditor> getWSAplicacionEditor(@Query("a") String a);

    //Servicio Web Perfil
    @GET("perfil/perfil_actualizar.php")
    Call<ObjWSPerfil> getWSPerfil(@Query("a") String a, @Query("v") String v);
    // Takes p and u, not the a and v pair that the update endpoints above use.
    @GET("perfil/perfil_contenido.php")
    Call<ObjWSPerfilContenido> getWSPerfilContenido(@Query("p") String p, @Query("u") String u);

    //Servicio Web usuario
    @GET("usuario/usu_login.php")
    Call<ObjWSUsuario> getWSUsuarioLogin(@Query("u") String u, @Query("c") String c, @Query("a") String a, @Query("v") String v);
    // Query parameters are appended in declaration order, so the URL carries u, c, u2, c2, a, v.
    @GET("usuario/usu_registro.php")
    Call<ObjWSUsuario> getWSUsuarioRegistro(@Query("u") String u, @Query("c") String c,@Query("u2") String u2, @Query("c2") String c2, @Query("a") String a, @Query("v") String v);
    @GET("usuario/usu_temporal.php")
    Call<ObjWSUsuario> getWSUsuarioTemporal(@Query("a") String a, @Query("v") String v);
    // Returns the ObjWSUsuarioCuenta bundle; getWSUsuarioNotificacion and getWSCopiarPedido below
    // share that response type.
    @GET("usuario/usu_cuenta.php")
    Call<ObjWSUsuarioCuenta> getWSUsuarioCuenta(@Query("u") String u, @Query("p") String p, @Query("v") String v);
    @GET("usuario/usu_notificacion.php")
    Call<ObjWSUsuarioCuenta> getWSUsuarioNotificacion(@Query("u") String u, @Query("p") String p);
    // Endpoints that take only obj expect one encoded object. HiloRegistro shows the format for
    // getWSGuardarRegistro: JSON, then Base64 with line breaks removed. Retrofit URL-encodes the
    // value.
    @GET("usuario/usu_actualizar_datos.php")
    Call<ObjWSRespuesta> getWSGuardarUsuario(@Query("obj") String obj);
    @GET("usuario/usu_actualizar_clave.php")
    Call<ObjWSRespuesta> getWSCambiarClave(@Query("i") String i, @Query("u") String u, @Query("c") String c, @Query("c2") String c2);
    // Called from HiloRegistro.mEnviar, which reads only the message from the answer.
    @GET("usuario/usu_insertar_registro.php")
    Call<ObjWSRespuesta> getWSGuardarRegistro(@Query("obj") String obj);
    @GET("usuario/usu_insertar_logro.php")
    Call<ObjWSRespuesta> getWSGuardarLogro(@Query("obj") String obj);
    @GET("usuario/usu_insertar_codigo.php")
    Call<ObjWSRespuesta> getWSGuardarCodigo(@Query("u") String u, @Query("c") String c);
    @GET("usuario/usu_insertar_tienda.php")
    Call<ObjWSRespuesta> getWSGuardarTienda(@Query("obj") String obj);
    @GET("usuario/usu_actualizar_pedido.php")
    Call<ObjWSRespuesta> getWSActualizarPedido(@Query("obj") String obj);
    @GET("usuario/usu_actualizar_cuenta.php")
    Call<ObjWSRespuesta> getWSActualizarCuenta(@Query("obj") String obj);
    @GET("usuario/usu_actualizar_avance.php")
    Call<ObjWSRespuesta> getWSActualizarAvance(@Query("obj") String obj);
    // Takes three separate values rather than an obj payload.
    @GET("usuario/usu_actualizar_notificacion.php")
    Call<ObjWSRespuesta> getWSActualizarNotificacion(@Query("n") String n, @Query("e") String e, @Query("a") String a);
    @GET("usuario/usu_actualizar_opinion.php")
    Call<ObjWSRespuesta> getWSActualizarOpinion(@Query("obj") String obj);
    @GET("usuario/usu_actualizar_contenido.php")
    Call<ObjWSRespuesta> getWSActualizarContenidoUsuario(@Query("obj") String obj);
    @GET("usuario/usu_actualizar_usuario_grupo.php")
    Call<ObjWSRespuesta> getWSActualizarUsuarioGrupo(@Query("obj") String obj);
    @GET("usuario/usu_actualizar_pedido_detalle.php")
    Call<ObjWSRespuesta> getWSActualizarPedidoDetalle(@Query("obj") String obj);
    @GET("usuario/usu_enviar_pedido.php")
    Call<ObjWSRespuesta> getWSEnviarPedido(@Query("obj") String obj);
    @GET("usuario/usu_insertar_pedido.php")
    Call<ObjWSRespuesta> getWSCrearPedido(@Query("obj") String obj);
    @GET("usuario/usu_insertar_pedido_detalle.php")
    Call<ObjWSRespuesta> getWSCrearPedidoDetalle(@Query("obj") String obj);
    // Takes five separate values rather than the obj payload that the other insert endpoints use.
    @GET("usuario/usu_insertar_opinion.php")
    Call<ObjWSRespuesta> getWSCrearOpinion(@Query("u") String u, @Query("c") String c, @Query("a") String a, @Query("p") String p, @Query("v") String v);
    @GET("usuario/usu_insertar_avance.php")
    Call<ObjWSRespuesta> getWSCrearAvance(@Query("obj") String obj);
    @GET("usuario/usu_insertar_contenido.php")
    Call<ObjWSRespuesta> getWSCrearContenidoUsuario(@Query("obj") String obj);
    @GET("usuario/usu_insertar_usuario_grupo.php")
    Call<ObjWSRespuesta> getWSInsertarUsuarioGrupo(@Query("obj") String obj);
    // Returns ObjWSUsuarioCuenta rather than ObjWSRespuesta, unlike the other pedido endpoints.
    @GET("usuario/usu_copiar_pedido.php")
    Call<ObjWSUsuarioCuenta> getWSCopiarPedido(@Query("p") String p);
    // Takes u, p and v directly rather than an obj payload.
    @GET("usuario/usu_insertar_cuenta.php")
    Call<ObjWSRespuesta> getWSInsertarCuenta(@Query("u") String u, @Query("p") String p, @Query("v") String v);


    @GET("usuario/usu_insertar_notificacion.php")
    Call<ObjWSRespuesta> getWSCrearNotificacion(@Query("obj") String obj);
    // The edicion endpoints follow the same obj convention, with lista and normal variants for
    // both creating and updating.
    @GET("edicion/edi_insertar_contenido_lista.php")
    Call<ObjWSRespuesta> getWSCrearUsuarioContenidoLista(@Query("obj") String obj);
    @GET("edicion/edi_insertar_contenido_normal.php")
    Call<ObjWSRespuesta> getWSCrearUsuarioContenidoNormal(@Query("obj") String obj);
    @GET("edicion/edi_actualizar_contenido_lista.php")
    Call<ObjWSRespuesta> getWSActualizarUsuarioContenidoLista(@Query("obj") String obj);
    @GET("edicion/edi_actualizar_contenido_normal.php")
    Call<ObjWSRespuesta> getWSActualizarUsuarioContenidoNormal(@Query("obj") String obj);
    @GET("edicion/edi_eliminar_contenido.php")
    Call<ObjWSRespuesta> getWSEliminarUsuarioContenido(@Query("obj") String obj);
}
