<%@ include file="header.jspf" %>
<h1><s:text name="user.linkdata.user.login.window.title"/></h1>
<ul>
<li><a href="${ctx}/login/socialLogin?social_type=facebook">Facebook</a></li>
<li><a href="${ctx}/login/socialLogin?social_type=twitter">Twitter</a></li>
<li><a href="${ctx}/login/socialLogin?social_type=google">Google</a></li>
<li><a href="${ctx}/login/socialLogin?social_type=yahoojp">Yahoo! JAPAN</a></li>
<li><a href="${ctx}/login/socialLogin?social_type=mixi">mixi</a></li>
<li><a href="${ctx}/login/socialLogin?social_type=livedoor">livedoor</a></li>
</ul>
</body>
</html>
