<%@ include file="header.jspf" %>
<h1><s:text name="user.linkdata.page.login.done"/></h1>
<p><a href="${ctx}/"><s:text name="linkdata.common.header.title"/></a></p>
</body>
</html>
